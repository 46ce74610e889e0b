package com.weltatro.zettakit.bean;

/**
 * Reply to a chunked upload step. Nothing sends that request, so nothing reads its content.
 */
public class ChunkedUploadBean {
}
