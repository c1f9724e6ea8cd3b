/*
 * Supplies one shared key function that orders service records by index, casting each item to
 * ServiceRecordList before reading it.
 */
package com.tormedex.manager.activitys.instantService;

import com.tormedex.manager.model.instantService.ServiceRecordList;

import java.util.function.ToLongFunction;

/**
 * 根据对象的index属性排序
 */
public final class IndexKeyExtractor implements ToLongFunction {
    public static final IndexKeyExtractor INSTANCE = new IndexKeyExtractor();

    private IndexKeyExtractor() {
    }

    @Override
    public final long applyAsLong(Object item) {
        return ((ServiceRecordList) item).getIndex();
    }
}
