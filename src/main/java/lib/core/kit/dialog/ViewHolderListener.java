package lib.core.kit.dialog;

/**
 * Receives the item tapped in an ActionSheet.
 */
public interface ViewHolderListener {

    /**
     * index counts the destructive items first, then the other items, from 0. The cancel button
     * gives -1.
     */
    void onActionSheetClick(Object sheet, int index);
}
