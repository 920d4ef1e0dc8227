package android.tools.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

/**
 * 生成文件的md5
 */
public class Md5CodeUtil {


    /**
     * One shared digest for every call: getMd5Code holds its lock and resets it before each file,
     * so neither a concurrent call nor an earlier read error mixes into a result.
     */
    static MessageDigest md = null;

    static {
        try {
            // If MD5 is unavailable, md stays null and getMd5Code fails inside its catch,
            // returning null.
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ne) {
            ne.printStackTrace();
        }
    }

    public static synchronized String getMd5Code(File f) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            md.reset();
            int len = -1;
            // Buffer size only affects how many read calls are made, not the result.
            byte[] buffer = new byte[892];
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            // digest() also resets md for the next file; the result is 32 lowercase hex
            // characters.
            return new String(Hex.encodeHex(md.digest()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returned on any read error, including a missing file.
        return null;
    }

    public static void main(String[] args) {

    }

    public enum test {
        MONDAY, TUESDAT, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;
    }
}
