package com.valvotra.tgpdfsign.sign;

import com.valvotra.tgtext.text.log.Logger;
import com.valvotra.tgtext.text.log.LoggerFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * <p>
 * 临时文件管理类
 * </p>
 * <p>
 * 
 */
public class TempFileManager {

    /**
     * <p>
     * 日志
     * </p>
     */
    private static final Logger logger = LoggerFactory.getLogger(TempFileManager.class);

    /**
     * <p>原PDF文件</p>
     */
    private String src;
    /**
     * <p>
     * 临时文件存放目录
     * </p>
     */
    private String tempDir;

    /**
     * <p>
     * 临时文件列表集合
     * </p>
     */
    private List<String> tempFiles = new ArrayList<String>();

    /**
     * <p>
     * 构造方法
     * </p>
     * @param src 原PDF文件
     */
    public TempFileManager(String src) {
        // Temporary files are created in the same directory as src. src should include a
        // directory, because getParent gives null for a bare file name.
        File f = new File(src);
        this.src = src;
        tempDir = f.getParent();
    }

    /**
     * <p>
     * 将给定文件重命名为临时文件
     * </p>
     * @param src 要转移的文件路径
     * @return 临时文件路径
     */
    public String moveToTemp(String src) {
        File sf = new File(src);
        // The name is recorded before the rename, so clear deletes it later whether or not the
        // rename succeeds.
        String tf = createTempName();
        sf.renameTo(new File(tf));

        return tf;
    }

    /**
     * <p>
     * 用最后一个临时文件恢复原文件
     * </p>
     */
    public void resume() {
        if (tempFiles.isEmpty()) {
            logger.error("there is no temporary file for resume! src: " + src);
            return;
        }
        // Only the most recent temporary file is restored over src. clear then deletes the others,
        // and it skips the restored file because that file no longer exists under its temporary
        // name.
        File f = new File(tempFiles.get(tempFiles.size() - 1));
        File target = new File(src);
        if (target.exists()) {
            target.delete();
        }
        if (!f.renameTo(target)) {
            logger.error("failed to resume from temporary file! src: " + src);
            return;
        }

        clear();
    }

    /**
     * <p>
     * 清除所有临时文件
     * </p>
     */
    public void clear() {
        // Files already gone are skipped. The list is emptied afterwards, so a second call does
        // nothing.
        for (String f : tempFiles) {
            deleteFile(f);
        }

        tempFiles.clear();
    }

    /**
     * <p>
     * 删除给定路径的文件
     * </p>
     * @param file 文件路径
     */
    private void deleteFile(String file) {
        File f = new File(file);
        if (!f.exists()) {
            return;
        }
        f.delete();
    }

    /**
     * <p>
     * 生成临时文件名
     * </p>
     * @return 临时文件名
     */
    private String createTempName() {
        String name = tempDir + "/" + UUID.randomUUID() + ".mid";

        tempFiles.add(name);

        return name;
    }
}
