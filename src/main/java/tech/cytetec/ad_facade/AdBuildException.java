/*
 * Checked build failure whose message joins type and reason with ' : '.
 */
package tech.cytetec.ad_facade;

public class AdBuildException extends Exception {
    public AdBuildException(String type, String message, Throwable cause) {
        super(type + " : " + message, cause);
    }
}
