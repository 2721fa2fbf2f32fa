/*
 * Static helpers that read an RSA public key from an embedded DER X.509 certificate, GZIP-compress
 * byte arrays, turn bytes into lowercase hex, and sort &-separated parameter strings. The methods
 * do not call one another, so each can be used alone.
 */
package com.autonavi.tbt;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

/**
 * 编解码工具类
 */
public class CodecUtil {
	public static int keySize = 2048;
	/**
	 * 从内置的 X.509 证书中读取 RSA 公钥
	 * @return 公钥，证书无法解析时为 null
	 * @throws Exception 算法不可用、密钥格式错误或证书为空时抛出
	 */
	static PublicKey loadPublicKey(Context context) throws Exception {
		try {
			// DER 编码的 X.509 证书
			byte[] bytes = { /* placeholder: certificate bytes */ };
			InputStream certificatestream=new ByteArrayInputStream
					(bytes); 
			CertificateFactory certificateFactory = CertificateFactory.
					getInstance("X.509");
			// A NoSuchAlgorithmException from either getInstance call is rethrown with the
			// NO_SUCH_ALGORITHM message.
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			Certificate certificate = certificateFactory
					.generateCertificate(certificatestream);
			certificatestream.close();
			// The certificate's public key is encoded again as an X.509 SubjectPublicKeyInfo spec
			// so the RSA KeyFactory can rebuild it as a PublicKey.
			X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(
					certificate.getPublicKey().getEncoded());//获取证书的公钥
			return keyFactory.generatePublic(x509EncodedKeySpec);//公钥

		} catch (IOException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
		} catch (NoSuchAlgorithmException e) {
			throw new Exception(ErrorMessages.NO_SUCH_ALGORITHM);
		} catch (InvalidKeySpecException e) {
			throw new Exception(ErrorMessages.INVALID_KEY_SPEC);
		} catch (NullPointerException e) {
			throw new Exception(ErrorMessages.NULL_POINTER);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// This line is reached only after an IOException, a CertificateException or another
		// Throwable is caught, so those failures give null to the caller.
		return null;
	}

	/**
	 * GZIP压缩
	 * @param data 压缩的字节流
	 * @return 压缩后的字节流
	 */
	public static byte[] compress(byte[] data) {
		if (data == null)
		    return null;
		
		ByteArrayOutputStream out = null;
		GZIPOutputStream gzip = null;
		byte[] returnData = null;
		try{
			out = new ByteArrayOutputStream();
			gzip = new GZIPOutputStream(out);
			gzip.write(data);
			// The GZIP trailer must be written before toByteArray reads the buffer, or the output
			// would be cut short.
			gzip.finish();
			gzip.close();
			returnData = out.toByteArray();
			out.close();
		} catch (Exception e) {
		    e.printStackTrace();
		}
		// The result is null when the input is null or when compression threw an exception.
		return returnData;
	}
	
	/**
	 *  数据字节转换为16进制字符串
	 * @param btvs byte arrays
	 * @return 十六进制字符串
	 */
	public static String toHex(byte[] btvs) {
		String hexString = null;
		
		if (btvs == null)
		    return null;  
		
		StringBuilder stringBuilder = new StringBuilder();
		try
		{
			for (int i = 0; i < btvs.length; i++) {
				// Masking with 0xFF maps a negative byte to 0..255, so -1 gives "ff"; single
				// digits get a leading zero, so 10 gives "0a".
				String hexStringTemp = Integer.toHexString(btvs[i] & 0xFF);
				if (hexStringTemp.length() == 1) {
					stringBuilder.append('0').append(hexStringTemp);
				} else {
					stringBuilder.append(hexStringTemp);
				}
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		
		hexString = stringBuilder.toString();
		return hexString;
	}
	
	/**
	 * 将以 & 分隔的参数排序后重新拼接
	 * @param data 以 & 分隔的参数串
	 * @return 排序后的参数串
	 */
	public static String sortParams(String data){  
		if (data == null)
		    return null;  
		try
		{  
		    String[] iptData = data.split("&");  
		    // Pieces are sorted by String.compareTo, so "b=2&a=1" splits into ["b=2","a=1"] and
		    // comes back as "a=1&b=2".
		    Arrays.sort(iptData);  
		    StringBuffer strBff = new StringBuffer();  
		    for(String s:iptData){  
			    strBff.append(s);  
			    strBff.append("&");  
		    }  
		    String rtnVal = strBff.toString();  
		    // The last "&" added by the loop is removed here.
		    if(rtnVal.length()>1){  
	 	        data = (String) rtnVal.subSequence(0, rtnVal.length()-1);  
		    }
		}
		catch (Throwable e) {
		    e.printStackTrace();
		}
		
		// If any step throws, the original input is returned unchanged.
		return data;  
	}
}
