/*
 * Static lookup from string keys to integer codes, held in a TreeMap that is built once when the
 * class loads.
 */
package sg.welrelix.notificationbaropener;

import java.util.TreeMap;

public class ErrorCodes {

    private static final TreeMap codes = buildCodes();

    /**
     * Returns the mapped code, or -10 when the key is absent or the stored value can't be cast to
     * int. A null key makes TreeMap.get throw, which is also caught and gives -10.
     */
    public static int getCode(String key) {
        int value = -10;
        try {
            if(codes.get(key) == null) {
                throw new Exception();
            }
            value = (int) codes.get(key);
        } catch (Exception e) {}
        return value;
    }

    private static TreeMap buildCodes() {
        TreeMap codes = new TreeMap();
        codes.put("", -10);
        codes.put("", -11);
        codes.put("", -12);
        codes.put("", -20);
        codes.put("", -21);
        codes.put("", -22);
        codes.put("", -23);
        codes.put("", -24);
        codes.put("", -25);
        codes.put("", -26);
        codes.put("", -30);
        codes.put("", -31);
        codes.put("", -32);
        codes.put("", -33);
        codes.put("", -34);
        codes.put("", 0);
        codes.put("", 1);
        codes.put("", 2);
        codes.put("", 3);
        codes.put("", 4);
        codes.put("", 5);
        codes.put("", 6);
        codes.put("", 7);
        codes.put("", 8);
        return codes;
    }
}
