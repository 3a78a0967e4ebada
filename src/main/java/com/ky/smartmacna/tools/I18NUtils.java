/*
 * Maps saved language names to Locales and applies them. The chosen name is stored through
 * SharedPreferencesUtils. setLocale pushes the Locale into the process default and into both the
 * given and the application Resources. isSameLanguage compares the saved language with the current
 * configuration, and attachBaseContext builds a Context carrying the locale. toRestartMainActvity
 * relaunches MainActivity in a fresh task so screens are recreated under the new locale.
 */
package com.ky.smartmacna.tools;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.ky.smartmacna.main.MainActivity;

import java.util.Locale;

/**
 * 多语言：LanguageActivity 的语言名称与 Locale 对应，当前语言保存在 cur_language
 */
public class I18NUtils {
    private static final String KEY_LANGUAGE = "cur_language";

    /**
     * 语言名称对应的 Locale，未知名称为英语
     */
    private static Locale getLocale(String language) {
        // Names are matched exactly and case-sensitively, so "deutsch" falls through to English.
        switch (language) {
            case "NEDERLANDS":
                return new Locale("nl");
            case "FRANCAIS":
                return Locale.FRENCH;
            case "DEUTSCH":
                return Locale.GERMAN;
            case "ITALIANO":
                return Locale.ITALIAN;
            case "ESPANOL":
                return new Locale("es");
            case "PORTUGUES":
                return new Locale("pt");
            case "POLSKI":
                return new Locale("pl");
            default:
                return Locale.ENGLISH;
        }
    }

    public static String getLanguageType(Context context) {
        // When nothing was saved, the default is returned, and getLocale maps that unknown name to
        // English.
        return SharedPreferencesUtils.getParam(context, KEY_LANGUAGE, "").toString();
    }

    public static void putLanguageType(Context context, String language) {
        SharedPreferencesUtils.setParam(context, KEY_LANGUAGE, language);
    }

    /**
     * 设置为保存的语言
     */
    public static void setLocale(Context context) {
        setLocale(context, getLanguageType(context));
    }

    /**
     * 设置为指定语言（应用和当前界面）
     */
    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, String language) {
        Locale locale = getLocale(language);
        // Changes the default for the whole process, which affects later Locale-dependent
        // formatting too.
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        // The application Resources are updated as well, so strings loaded through the application
        // context match the screen.
        updateResources(context.getApplicationContext().getResources(), locale);
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // Updates the Resources object in place, so later lookups through it use the new locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * 当前界面语言是否与保存的语言一致
     */
    public static boolean isSameLanguage(Context context) {
        return isSameLanguage(context, getLanguageType(context));
    }

    public static boolean isSameLanguage(Context context, String language) {
        // Only the language code is compared, so en-US and en-GB count as the same.
        Locale current = context.getResources().getConfiguration().locale;
        return getLocale(language).getLanguage().equals(current.getLanguage());
    }

    /**
     * 以指定语言包装 Context（Activity.attachBaseContext 使用）
     */
    public static Context attachBaseContext(Context context, String language) {
        // The configuration is copied so the original Context's resources stay unchanged; only the
        // returned Context carries the new locale.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getLocale(language));
        return context.createConfigurationContext(config);
    }

    /**
     * 以新任务重新启动首页，使新语言生效
     */
    public static void toRestartMainActvity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK allows starting from a non-Activity context, and CLEAR_TASK removes the
        // existing back stack so older screens are not resumed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
