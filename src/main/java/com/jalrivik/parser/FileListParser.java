package com.jalrivik.parser;

/**
 * The file list of /elock/vdev/queryrecordimg.do for ApiClient: FileSync under the name the
 * screens use.
 */
public class FileListParser extends FileSync {
}
