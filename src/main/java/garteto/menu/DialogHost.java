package garteto.menu;

/**
 * The owner of a dialog closed by DialogDismissListener.
 */
interface DialogHost {
}
