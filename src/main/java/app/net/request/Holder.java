/*
 * Empty type with no members; JsonResultHandler's constructor accepts one.
 */
package app.net.request;

public class Holder {
}
