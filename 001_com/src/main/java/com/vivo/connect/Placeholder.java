/*
 * An empty class that JsonUtils.parseInfo deserializes into, so it carries no fields.
 */
package com.vivo.connect;

public class Placeholder {
}
