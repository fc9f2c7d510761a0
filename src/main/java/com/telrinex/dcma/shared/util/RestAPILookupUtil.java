/*
 * Converts request parameter names to and from the ${name} placeholder form, and checks REST URL
 * templates that embed such placeholders. Validation scans the template for every placeholder with
 * a global GWT RegExp and collects the trimmed names. It replaces each placeholder with a fixed
 * word to get a plain URL. It then requires that URL to match the scheme pattern and every
 * collected name to appear among the allowed fields.
 */
package com.telrinex.dcma.shared.util;

import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Class contains utility methods for REST API Lookup support
 * 
 *
 */
public final class RestAPILookupUtil
{

    /**
     * Group 1 is everything between "${" and the nearest following "}", and it must contain a word
     * character. Surrounding spaces stay in the group, so "${ id }" gives " id ", while "${}" does
     * not match.
     */
    public static final String REGEX_PLACEHOLDER = "\\$\\{(\\s*\\w.*?\\s*)\\}";
    /**
     * Requires an http, https, ftp or file scheme and a last character from the final class, so a
     * URL ending in "." or "," fails.
     */
    public static final String REGEX_FLAT_URL = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
    public static final String REST_PARAM_PLACEHOLDER_START = "${";
    public static final String REST_PARAM_PLACEHOLDER_END = "}";
    public static final String REST_API_GRID_MAPPING_REMOVE_CHAR = "" + (char) 8211;
    public static final String REST_API_GRID_MAPPING_ADD_CHAR = "+";
    public static final String REST_API_URL_PLACEHOLDER = "PLACEHOLDER";

    private RestAPILookupUtil()
    {
    }

    public static String getDecodedRestAPIParam(String requestParam)
    {
        String decodedParam = requestParam;
        // Only a string that both starts with "${" and ends with "}" is decoded; anything else,
        // including null, is returned as given. The regex is not global, so "${a}${b}" yields just
        // "a".
        if (!StringUtils.isNullOrEmpty(requestParam) && requestParam.startsWith("${") && requestParam.endsWith("}"))
        {
            RegExp regxpattern = RegExp.compile(REGEX_PLACEHOLDER);
            MatchResult matchResult = regxpattern.exec(requestParam);
            if (null != matchResult && matchResult.getGroupCount() > 0)
            {
                decodedParam = matchResult.getGroup(1);
            }
        }
        return decodedParam;
    }

    public static String getEncodedRestAPIParam(String paramName)
    {
        // A null or empty name gives "" rather than "${}".
        return !StringUtils.isNullOrEmpty(paramName) ? (REST_PARAM_PLACEHOLDER_START.concat(paramName).concat(REST_PARAM_PLACEHOLDER_END))
                : "";
    }

    private static String getRestUrlPlaceholder(String paramName)
    {
        // Has no empty check. It rebuilds exactly the text the placeholder regex matched, because
        // group 1 spans everything between the braces.
        return REST_PARAM_PLACEHOLDER_START.concat(paramName).concat(REST_PARAM_PLACEHOLDER_END);
    }

    private static boolean isValidFlatURL(String url)
    {
        return url.matches(REGEX_FLAT_URL);
    }

    private static boolean isValidQueryParamsList(List<String> indexFieldAndRequestParams, List<String> queryParams)
    {
        boolean isValidQueryParamsList = true;
        // If either list is null or empty the check passes, so a template with placeholders is
        // accepted when no allowed names are given.
        if (!CollectionUtil.isEmpty(queryParams) && !CollectionUtil.isEmpty(indexFieldAndRequestParams))
        {
            for (String queryParam : queryParams)
            {
                if (!indexFieldAndRequestParams.contains(queryParam))
                {
                    isValidQueryParamsList = false;
                    break;
                }
            }
        }
        return isValidQueryParamsList;
    }

    public static boolean isValidURL(String restURL, List<String> indexFieldAndRequestParams)
    {
        boolean isValidURL = false;
        List<String> queryParams = new ArrayList<String>();
        MatchResult matchResult;
        String flatURL = restURL;
        // A null or empty URL stays invalid.
        if (!StringUtils.isNullOrEmpty(restURL))
        {
            RegExp regxpattern = RegExp.compile(REGEX_PLACEHOLDER, "gm");

            // The global flag makes each exec continue after the previous match.
            do
            {
                // exec always runs on restURL, not on the edited flatURL, so the regex position
                // stays aligned with the text it scans.
                matchResult = regxpattern.exec(restURL);
                if (null != matchResult && matchResult.getGroupCount() > 0)
                {
                    String queryParam = matchResult.getGroup(1);
                    queryParams.add(queryParam.trim());
                    flatURL = flatURL.replace(getRestUrlPlaceholder(queryParam), REST_API_URL_PLACEHOLDER);
                }
            }
            while (null != matchResult);

            isValidURL = isValidFlatURL(flatURL) && isValidQueryParamsList(indexFieldAndRequestParams, queryParams);
        }
        return isValidURL;
    }
}
