/*
 * Stands in for the host framework's country lookup, over the countries that java.util.Locale
 * knows. Each lookup answers null for a country it does not know.
 */
package kd.ebg.aqap.common.utils;

import java.util.Locale;
import java.util.function.Predicate;

import kd.ebg.egf.common.framework.bank.info.CountryISOCode;

public class ISOCountryUtils {
    private static final ISOCountryUtils INSTANCE = new ISOCountryUtils();

    public static ISOCountryUtils getInstance() {
        return INSTANCE;
    }

    /** By the two- or three-letter code. */
    public CountryISOCode getCountryInfo(String code) {
        return find(country -> country.getCountry().equalsIgnoreCase(code) || country.getISO3Country().equalsIgnoreCase(code));
    }

    /** By the Chinese or the English name. */
    public CountryISOCode getCountryInfoByName(String name) {
        return find(country -> country.getDisplayCountry(Locale.SIMPLIFIED_CHINESE).equals(name)
                || country.getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(name));
    }

    private CountryISOCode find(Predicate<Locale> matches) {
        for (String code : Locale.getISOCountries()) {
            Locale country = new Locale("", code);
            if (matches.test(country)) {
                return new CountryISOCode(code, country.getISO3Country());
            }
        }
        return null;
    }
}
