/*
 * ContextWrapper whose static factory switches the process default locale and the given context's
 * resources to a language before wrapping. When the code already matches the current locale
 * nothing changes. When it is empty, the device language is used if it is listed in
 * R.array.language_code, otherwise English. A matching device language is saved to AppPreferences
 * along with its position in CurrentBooking's language list.
 */
package app.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.veldedor.models.singleton.CurrentBooking;
import com.iqdelivery.R;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrapWithLocale(Context context, String languageCode) {
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        Locale defaultLocale = configuration.locale;
        // A null languageCode also fails this test and then takes the empty-code path, since
        // TextUtils.isEmpty treats null as empty.
        if (!defaultLocale.getLanguage().equals(languageCode)) {
            String languageCodeFromLocale = languageCode;
            if (TextUtils.isEmpty(languageCode)) {
                TypedArray typedArray = context.getResources().obtainTypedArray(R.array.language_code);
                languageCodeFromLocale = "en";
                for (int i = 0; i < typedArray.length(); i++) {
                    if (TextUtils.equals(typedArray.getString(i), defaultLocale.getLanguage())) {
                        languageCodeFromLocale = defaultLocale.getLanguage();
                        AppPreferences.getInstance(context).putLanguageCode(languageCodeFromLocale);
                        // Stays 0 when the code is not in the booking's language list.
                        int index = 0;
                        for (int j = 0;j < CurrentBooking.getInstance().getLangs().size(); j++) {
                            if (TextUtils.equals(languageCodeFromLocale, CurrentBooking.getInstance().getLangs().get(j).getCode())) {
                                index = j;
                                break;
                            }
                        }
                        AppPreferences.getInstance(context).putLanguageIndex(index);
                    }

                }
                typedArray.recycle();
            }
            // For an empty code on a device whose language is absent from the array, the locale
            // becomes "en" and nothing is saved.
            Locale locale = new Locale(languageCodeFromLocale);
             Locale.setDefault(locale);

             configuration.locale = locale;
             configuration.setLayoutDirection(locale);
             // This changes the Resources shared with the passed context, so the original context
             // sees the new locale too; the returned wrapper adds no behaviour of its own.
             res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return new LocaleContextWrapper(context);
    }

}
