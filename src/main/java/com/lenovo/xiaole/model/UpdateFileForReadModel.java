/*
 * Request naming one FileId, with a Token that starts empty.
 */
package com.lenovo.xiaole.model;

public class UpdateFileForReadModel {
    public String Token = "";
    public int FileId;
}
