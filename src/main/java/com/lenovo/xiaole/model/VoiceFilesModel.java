/*
 * Request naming one FileId, which starts at -1, with an empty Token.
 */
package com.lenovo.xiaole.model;

public class VoiceFilesModel {
    public int FileId = -1;
    public String Token = "";
}
