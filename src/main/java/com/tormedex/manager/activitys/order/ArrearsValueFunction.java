package com.tormedex.manager.activitys.order;

import com.tormedex.manager.model.ArrearOrder;

import java.util.function.ToDoubleFunction;

public final class ArrearsValueFunction implements ToDoubleFunction {

    /**
     * Shared stateless instance; the constructor is private, so this is the only one.
     */
    public static final ArrearsValueFunction instance = new ArrearsValueFunction();

    private ArrearsValueFunction() {
    }

    @Override
    public final double applyAsDouble(Object o) {
        // Every element must be an ArrearOrder; anything else throws ClassCastException.
        return ((ArrearOrder) o).getArrears();
    }
}
