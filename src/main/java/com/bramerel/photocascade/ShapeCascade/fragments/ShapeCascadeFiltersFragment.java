package com.bramerel.photocascade.ShapeCascade.fragments;

import com.bramerel.photocascade.SplashEffect.fragment.SplashFiltersFragment;

/**
 * The cascade editor's filters-and-save step, the same as the splash editor's.
 */
public class ShapeCascadeFiltersFragment extends SplashFiltersFragment {
}
