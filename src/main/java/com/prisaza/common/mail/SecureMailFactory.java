/*
 * Chooses a SecureMailService implementation by provider and returns that implementation's shared
 * instance.
 */
package com.prisaza.common.mail;

public class SecureMailFactory
{
	public static enum SecureMailProvider { IS_NETWORKS_SMIME_JKS, IS_NETWORKS_SMIME_FILE_BASED }
	
	/**
	 * With no provider argument the file-based SecureMailServiceImpl2 is used, whereas a null
	 * provider in the other overloads selects SecureMailServiceImpl1.
	 */
	public static SecureMailService getInstance() throws Exception{
		return SecureMailServiceImpl2.getInstance();
	}
	public static SecureMailService getInstance(String configFile) throws Exception{
		return SecureMailServiceImpl2.getInstance(configFile);
	}
	
	public static SecureMailService getInstance(SecureMailProvider provider) throws Exception{
		if(provider == null || provider == SecureMailProvider.IS_NETWORKS_SMIME_JKS){
			return SecureMailServiceImpl1.getInstance();
		}else if(provider == SecureMailProvider.IS_NETWORKS_SMIME_FILE_BASED){
			return SecureMailServiceImpl2.getInstance();
		}
		// Reached only if an enum constant is added without a matching branch.
		return null;
	}
	public static SecureMailService getInstance(SecureMailProvider provider, String configFile) throws Exception{
		if(provider == null || provider == SecureMailProvider.IS_NETWORKS_SMIME_JKS){
			return SecureMailServiceImpl1.getInstance(configFile);
		}else if(provider == SecureMailProvider.IS_NETWORKS_SMIME_FILE_BASED){
			return SecureMailServiceImpl2.getInstance(configFile);
		}
		return null;
	}

}
