/*
 * Random helpers: numeric codes drawn from SecureRandom, and ints and ratios drawn from
 * java.util.Random.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import java.security.SecureRandom;
import java.util.Random;

public abstract class RandomUtil {
	
	private static final int DEFAULT_CODE_LENGTH=6;
	
	/**
	 * 生成随机验证码
	 * @return
	 */
	public final static String generateRandomCode(int length){
		String result="";
		int len = length;
		// Only zero selects the six-digit default; a negative length gives an empty string,
		// because the loop never runs.
		if(length == 0) len = DEFAULT_CODE_LENGTH;
		SecureRandom secureRandom = new SecureRandom();
		for(int i=0;i<len;i++){
			result+=secureRandom.nextInt(10);
		}
		return result;
	}
	
	/**
	 * 产生随机定位点
	 * @return
	 */
	public static float generateRandomRatio(){
		int base = randomInt(1,99);
		// base lies in 1..99, so the ratio lies in 0.01..0.99; for example, 37 gives 0.37.
		float ratio = base * 1.0f / 100;
		return ratio;
	}
	
	/**
	 * 产生随机数
	 * @param min
	 * @param max
	 * @return 
	 */
	public static int randomInt(int min,int max){
		Random random=new Random();
		// nextInt(bound) excludes bound, so the +1 makes max reachable: min 1 and max 99 give
		// nextInt(99)+1, which is 1..99. If max is less than min, the bound is zero or negative
		// and nextInt throws IllegalArgumentException.
		int ran=random.nextInt(max-min+1)+min;
		return ran;
	}

}
