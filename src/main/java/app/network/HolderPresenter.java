/*
 * Marker type for presenters handed to holders; it declares no methods.
 */
package app.network;

public interface HolderPresenter {

}
