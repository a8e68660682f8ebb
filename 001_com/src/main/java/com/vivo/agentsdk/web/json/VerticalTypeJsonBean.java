package com.vivo.agentsdk.web.json;

/**
 * Answer of the vertical types request; nothing reads its fields.
 */
public class VerticalTypeJsonBean {
}
