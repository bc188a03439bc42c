/*
 * Pulls a domain of the form name.suffix out of a URL using a fixed list of suffixes. It returns
 * null for null input or when nothing matches.
 */
package com.proj.sun.view.hmpage.domain;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DomainExtractor
{
    public static String extractDomain(String url)
    {
        String result = null;
        try
        {
            if (url != null)
            {
                Pattern pattern = Pattern.compile("(?<=http://|\\.)[^.]*?\\.(com\\.cn|com|cn|net|org|biz|info|cc|tv)", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(url);
                matcher.find();
                result = matcher.group();
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }

        return result;
    }
}
