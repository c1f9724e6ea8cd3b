package com.tormedex.manager.model.modelUtils;

/**
 * Makes sample models: a class that implements BaseModel gives the instance its own build()
 * returns; any other class a new blank instance.
 */
public class ModelUtils {

    @SuppressWarnings("unchecked")
    public static <T> T buildModel(Class<T> modelClass) {
        try {
            T model = modelClass.newInstance();
            if (model instanceof BaseModel) {
                return (T) ((BaseModel) model).build();
            }
            return model;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot build " + modelClass.getName(), e);
        }
    }
}
