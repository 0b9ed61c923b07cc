/*
 * Empty type with no members; StringLoader creates one per load and hands it to each request
 * helper.
 */
package app.net.request;

public class Buffer {
}
