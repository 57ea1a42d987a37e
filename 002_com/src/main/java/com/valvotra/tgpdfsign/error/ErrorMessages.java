/*
 * Turns numeric error codes from PDF signing, signature checking and the signing client into fixed
 * Chinese messages for users. getMessage hands off to getErrorMessage, which holds the only lookup
 * as one switch statement. No state is kept, so the methods can be called in any order and from
 * any thread. Each thousands block groups one area, and gaps inside a block are codes with no
 * message of their own.
 */
package com.valvotra.tgpdfsign.error;

public class ErrorMessages {

	/**
	 * Same result as getErrorMessage for every input, since it only forwards the code.
	 */
	public static String getMessage(int errorCode) {
		return getErrorMessage(errorCode);
	}

	/** Maps an error code to its message; unknown codes yield the "invalid error code" message. */
	public static String getErrorMessage(int errorCode) {
		// Preset before the switch so that any code without a case keeps this text. For example,
		// 1004 or 5124 reach the default branch and return it unchanged.
		String errorMsg = "错误码无效";
		switch (errorCode) {
		// The 1000 block covers reading, decrypting and hashing the file to be signed, and placing
		// signature data into it.
		case 1001:
			errorMsg = "待签章文件不存在";
			break;
		case 1002:
			errorMsg = "待签章文件读写失败";
			break;
		case 1003:
			errorMsg = "待签章文件解密失败";
			break;
		case 1009:
			errorMsg = "签章信息设置失败";
			break;
		case 1010:
			errorMsg = "签章信息未设置，请联系管理员";
			break;
		case 1020:
			errorMsg = "文件中添加签章信息失败，请联系管理员";
			break;
		case 1021:
			errorMsg = "证书信息获取失败，请联系管理员";
			break;
		case 1022:
			errorMsg = "签章区域错误，请联系管理员";
			break;
		case 1023:
			errorMsg = "印章图片错误，请联系管理员";
			break;
		case 1024:
			errorMsg = "签章页码信息错误，请联系管理员";
			break;
		case 1030:
			errorMsg = "添加签名结果失败，请联系管理员";
			break;
		case 1031:
			errorMsg = "获取待签章文件HASH失败";
			break;
		case 1032:
			errorMsg = "获取签章后的文件流失败";
			break;
		case 1035:
			errorMsg = "合并签章信息失败";
			break;
		case 1036:
			errorMsg = "合并PDF文件失败";
			break;

		// The 3000 block covers writing the input file and turning the signed stream back into a
		// file.
		case 3001:
			errorMsg = "待签章文件写入错误";
			break;
		case 3002:
			errorMsg = "签章后文件流生成文件失败";
			break;

		// 5100 to 5104 report missing or badly formed parameters. Codes from 5110 onward cover the
		// server, cloud certificate, seal and SMS requests.
		case 5100:
			errorMsg = "参数不能为空";
			break;
		case 5101:
			errorMsg = "参数格式不正确，请检查参数格式和数据类型";
			break;
		case 5102:
			errorMsg = "参数中文件信息格式错误，请检查参数格式和数据类型";
			break;
		case 5103:
			errorMsg = "参数证书信息错误，请检查参数格式和数据类型";
			break;
		case 5104:
			errorMsg = "参数印章信息错误，请检查参数格式和数据类型";
			break;

		case 5110:
			errorMsg = "服务器访问异常，请检查网络是否正常";
			break;
		case 5111:
			errorMsg = "云证书账号不存在";
			break;
		case 5112:
			errorMsg = "云证书口令错误";
			break;
		case 5113:
			errorMsg = "该机器无权限访问此接口，只有通过授权的机器才允许访问";
			break;
		case 5114:
			errorMsg = "云证书请求异常，请联系管理员";
			break;
		case 5115:
			errorMsg = "印章请求异常，请联系管理员";
			break;
		case 5116:
			errorMsg = "用户证书格式错误，请联系管理员";
			break;
		case 5117:
			errorMsg = "用户证书不存在，请检查账号";
			break;
		case 5118:
			errorMsg = "用户证书没有印章，请检查账号";
			break;
		case 5119:
			errorMsg = "服务器通讯其他错误，请联系管理员";
			break;
		case 5120:
			errorMsg = "印章格式错误，请联系管理员";
			break;
		case 5121:
			errorMsg = "云端签名请求异常，请联系管理员";
			break;
		case 5122:
			errorMsg = "签章记录请求异常，请联系管理员";
			break;
		case 5123:
			errorMsg = "账户余额不足";
			break;
		case 5125:
			errorMsg = "用户证书证书链验证失败";
			break;
		case 5126:
			errorMsg = "证书时间验证失败";
			break;
		case 5127:
			errorMsg = "红名单验证失败";
			break;
		case 5128:
			errorMsg = "吊销列表验证失败";
			break;
		case 5129:
			errorMsg = "手机验证码请求异常，请联系管理员";
			break;
		case 5130:
			errorMsg = "手机短信发送失败";
			break;
		case 5131:
			errorMsg = "找不到该手机号";
			break;
		case 5132:
			errorMsg = "自动生成印章失败，请联系管理员";
			break;
		case 5140:
			errorMsg = "服务器类型错误，请联系管理员";
			break;
		case 5141:
			errorMsg = "E签宝用户注册参数错误，请检查参数格式";
			break;
		case 5142:
			errorMsg = "E签宝用户注册时用户已经存在";
			break;
		case 5145:
			errorMsg = "文件中找不到关键字";
			break;
		case 5146:
			errorMsg = "审批意见图片生成失败，请检查参数";
			break;
		case 5147:
			errorMsg = "印章图片上传时参数错误，请联系管理员";
			break;
		case 5148:
			errorMsg = "电子印章数据生成失败，请联系管理员";
			break;

		// The 7000 block describes why checking an existing signature failed. There is no case for
		// 7003, so it returns the preset text.
		case 7001:
			errorMsg = "电子签章格式不正确";
			break;
		case 7002:
			errorMsg = "电子印章数据格式不正确";
			break;
		case 7004:
			errorMsg = "无效的数字证书";
			break;
		case 7005:
			errorMsg = "无效的电子印章";
			break;
		case 7006:
			errorMsg = "签章时间无效";
			break;
		case 7007:
			errorMsg = "原文杂凑不正确";
			break;
		case 7008:
			errorMsg = "电子签章签名值不正确";
			break;
		case 7009:
			errorMsg = "原文被篡改";
			break;
		case 7010:
			errorMsg = "签章时数字证书已失效";
			break;
		case 7011:
			errorMsg = "由本签名覆盖的文档修订版未被更改，但在签名后，文档被修改过。";
			break;
		case 7012:
			errorMsg = "本签名无效";
			break;

		// The 8000 block covers the client control: conversion, loading, download, upload,
		// cancelling, QR codes and watermarks.
		case 8001:
			errorMsg = "控件客户端未初始化完成，请稍候重试";
			break;
		case 8002:
			errorMsg = "转换成PDF文件失败";
			break;
		case 8003:
			errorMsg = "文档装载失败，请联系管理员";
			break;
		case 8004:
			errorMsg = "文档下载失败，请检查参数";
			break;
		case 8005:
			errorMsg = "文件不存在，请检查";
			break;
		case 8006:
			errorMsg = "参数格式错误，请检查";
			break;
		case 8007:
			errorMsg = "文件上传时接收接口返回非200状态，请检查";
			break;
		case 8008:
			errorMsg = "当前中间件中未装载文件，请先装载文件";
			break;
		case 8009:
			errorMsg = "用户取消操作";
			break;
		case 8010:
			errorMsg = "二维码添加失败，请检查参数";
			break;
		case 8011:
			errorMsg = "文件水印添加失败，请检查参数";
			break;
		case 8012:
			errorMsg = "水印图片文件不存在";
			break;

		// Leaves the preset message in place for unmatched codes rather than throwing.
		default:
			break;
		}
		return errorMsg;
	}

}
