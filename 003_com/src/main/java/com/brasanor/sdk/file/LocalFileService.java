package com.brasanor.sdk.file;

import com.brasanor.result.ActionResult;
import com.brasanor.result.SignRequest;

/***
 * 本地文件盖章服务
 *
 */
public interface LocalFileService {

    /**
     * 本地文件盖章服务
     */
     ActionResult<byte[]> sign(SignRequest request);

}
