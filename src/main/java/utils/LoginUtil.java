package utils;

import android.content.Context;

import com.zenreria.app.keweimengtiku.base.MyApp;

import java.io.File;
import java.util.Locale;

public class LoginUtil {

    /**
     * Registers the app with WeChat, so that sign-in and payment requests reach it.
     */
    public static void init(Context context) {
        MyApp.getInstance().getWxApi().registerApp(MyApp.WX_APP_ID);
    }

    public static boolean isWechatAvailable() {
        return MyApp.getInstance().getWxApi().isWXAppInstalled();
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Bytes in megabytes with two decimals, e.g. "1.50M".
     */
    public static String formatFileSize(long size) {
        return String.format(Locale.US, "%.2fM", size / 1024f / 1024f);
    }

    /**
     * 0 is "A", 1 is "B" and so on.
     */
    public static String getOptionLetter(int index) {
        return String.valueOf((char) ('A' + index));
    }
}
