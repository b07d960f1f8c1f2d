/*
 * String helpers for truncating text, splitting file names from paths, building random file paths
 * and digit strings, checking URL prefixes and computing MD5 hex digests. Blank means null or
 * empty only; whitespace counts as content.
 */
package com.dalleno.tatus.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

public class StringHelper {
    public static boolean isBlank(String str){
        return (str==null || "".equals(str));
    }

    public static String subStr(String str, int max){
        if (isBlank(str)) return "";
        if (str.length()>max){
            return str.substring(0, max);
        }
        return str;
    }

    /**
     * The suffix is added even when nothing was cut, so subStr("ab", 3, "...") gives "ab..." and
     * subStr("abcdef", 3, "...") gives "abc...".
     */
    public static String subStr(String str, int max, String suffix){
        if (isBlank(subStr(str, max))) return "";
        return subStr(str, max) + suffix;
    }

    public static String getBaseName(String path, boolean ext) {
        if (isBlank(path)) return "";

        // Splits on "/" and keeps the last part; trailing empty parts are dropped by split, so
        // "a/b/" gives "b".
        String[] parts = path.split("\\/");
        if (ext) {
            return parts[parts.length - 1];
        } else {
            // Keeps the text before the first dot, so "dir/b.tar.gz" gives "b".
            return parts[parts.length-1].split("\\.")[0];
        }
    }

    public static String buildPath(String ext, boolean withDate){
        // Accepts either "png" or ".png"; both produce ".png".
        if (!ext.contains(".")) ext = "."+ext;
        if (withDate) {
            String timeStr = DateHelper.formatDate("yyyyMMdd");
            // With a date, the result has the form yyyyMMdd/<32 hex chars>.png.
            return timeStr +"/"+ uuid() + ext;
        }else {
            return uuid() + ext;
        }
    }

    public static String uuid(){
        UUID uuid = UUID.randomUUID();
        // The 36-character UUID minus its four hyphens leaves 32 hex characters.
        return uuid.toString().replace("-","");
    }

    public static String randomString(int size){
        Random random = new Random();
        String str = "0123456789";
        StringBuilder strBuilder = new StringBuilder();
        for(int x = 0; x < size; x++) {
            // Only decimal digits are used; a size of 0 returns an empty string.
            strBuilder.append(str.charAt(random.nextInt(str.length())));
        }
        return strBuilder.toString();
    }

    public static boolean isUrl(String url){

        if (isBlank(url)) return false;

        return url.toLowerCase().startsWith("http://")
                || url.toLowerCase().startsWith("https://");
    }

    public static String Md5(String s){
        if (s!=null&&!s.equals("")){
            try{
                MessageDigest algorithm = MessageDigest.getInstance("MD5");
                char[] hexCode = {'0', '1', '2', '3',
                        '4', '5', '6', '7',
                        '8', '9', 'a', 'b',
                        'c', 'd', 'e', 'f'};
                byte[] bytes = algorithm.digest(s.getBytes(StandardCharsets.UTF_8));

                StringBuilder hexValue = new StringBuilder();
                for (byte b : bytes) {
                    // Masking maps the signed byte into 0..255, and then /16 and %16 select the
                    // two hex digits; byte -1 becomes 255, giving "ff".
                    int val = ((int) b) & 0xFF;
                    hexValue.append(hexCode[val / 16]);
                    hexValue.append(hexCode[val % 16]);
                }
                return hexValue.toString();
            }catch (Exception e){

            }
        }
        // Null or empty input, or a digest failure, returns the input unchanged.
        return s;
    }
}
