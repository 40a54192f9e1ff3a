/*
 * Integer status codes that PictureActions reports and PictureInfoFragment shows as toasts, plus
 * the callback interface that carries them.
 */
package com.weldatro.ringtonesranking.pictureinfo;

public class ResultCodes {

    public static int STATUS_OK = 0;
    public static int STATUS_BUSY = 10;
    public static int STATUS_SAVED = 1;
    public static int STATUS_SHARED = 2;
    public static int STATUS_ERROR = 3;

    public interface ResultListener {
        void onResult(int code);
    }
}
