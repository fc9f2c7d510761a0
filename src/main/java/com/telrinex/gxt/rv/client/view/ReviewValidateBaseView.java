package com.telrinex.gxt.rv.client.view;

import com.telrinex.gxt.core.client.View;

/**
 * A view of the review/validate screen.
 * 
 * @param <P> presenter of the view
 */
public abstract class ReviewValidateBaseView<P> extends View<P> {
}
