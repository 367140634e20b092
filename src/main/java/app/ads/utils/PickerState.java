/*
 * One static int shared by the whole process, with no locking. Before anything is assigned it
 * holds 0, which is neither listed action.
 */
package app.ads.utils;

/**
 * What MainActivity was about to do when it asked for a permission, so the grant can
 * resume it (1 open the gallery, 2 open the camera).
 */
public class PickerState {

    public static int action;
}
