/*
 * Builds an Apache HttpClient backed by a pooling connection manager, choosing a TLS setup or a
 * plain one from the first configured URL. getHttpClientInstance picks createHttpsConnection or
 * createHttpConnection, and both store their new manager in the shared static connManager, which
 * closeHttpClientInstance later closes. Each call creates a fresh manager and client, so the field
 * holds only the latest one. Setup failures on the TLS path are logged to System.err and yield a
 * null client instead of an exception.
 */
package com.jaltatia.cs.pdc.service.connectionpooling;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.util.SystemOutLogging;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;

import org.apache.http.client.HttpClient;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.config.SocketConfig;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * This class maintains a pool of connections that can be used by the Apache
 * httpclient to perform http operations. It creates the http and https clients
 * based on the input url
 * 
 *
 */
public final class HttpClientFactory{

	/**
	 * Writes errors to System.err, because this code takes no runtime session for the trace
	 * logger.
	 */
	private static final SystemOutLogging LOG = new SystemOutLogging();
	private static final int POOLING_CONNECTION_NUMBER = 10;
	/**
	 * Overwritten by every client creation; volatile so a reassignment is visible to other
	 * threads.
	 */
	private static volatile PoolingHttpClientConnectionManager connManager;

	private HttpClientFactory() {
	}

	/**
	 * Returns the pooling http client instance based on the input url (http or https)
	 * 
	 * @param config
	 * @return httpClient
	 */
	public static synchronized HttpClient getHttpClientInstance(Config config) {
		if(config.getUrl().get(0).contains("https"))
			return createHttpsConnection();
		
		return createHttpConnection(); 
	}
	
	/**
	 * Closes the Http clien instance
	 */
	public static synchronized void closeHttpClientInstance() {
		// Must follow at least one getHttpClientInstance call, or connManager is still null and
		// this throws NullPointerException.
		connManager.close();
	}
	
	/**
	 * Creates the https connection pooling utilities
	 * 
	 * @return httpClient
	 */
	private static HttpClient createHttpsConnection() {
		
		// With the property unset, the empty path makes the FileInputStream below fail, so the
		// method logs and returns null.
		String keyStoreLocation = System.getProperty("javax.net.ssl.trustStore","");
	    String keyStorePassword = System.getProperty("javax.net.ssl.trustStorePassword","");
	    
		KeyStore keyStore = null;
		try {
			keyStore = KeyStore.getInstance("JKS");
		} catch (KeyStoreException e) {
			LOG.error("HttpClientFactory.createHttpsConnection() Exception Occurred Getting KeyStore Instance: " + e);
			return null;
		}
		
		FileInputStream fileInputStream = null;
		 
		try
		{
			fileInputStream = new FileInputStream(keyStoreLocation);
			// The password's characters unlock the store's integrity check; a wrong password
			// surfaces as an IOException.
			keyStore.load(fileInputStream, keyStorePassword.toCharArray());
		}
		catch(IOException | NoSuchAlgorithmException | CertificateException e)
		{
			LOG.error("HttpClientFactory.createHttpsConnection() Exception Occurred Reading Key: " + e);
			return null;
		}
		finally
		{
			// Runs on both success and failure paths; a failed close is only logged and does not
			// stop setup.
			if(fileInputStream != null)
			{
				try
				{
					fileInputStream.close();
				}
				catch(IOException e)
				{
					LOG.error("HttpClientFactory.createHttpsConnection() IOException Occurred: " + e);
				}
			}
		}
	    
	    SSLContext sslContext;
	    
	    try {
			// The same store and password are reused as the key material for client
			// authentication.
			sslContext = SSLContexts.custom()
				    .loadKeyMaterial(keyStore, keyStorePassword.toCharArray())
				    .build();
		} catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException | UnrecoverableKeyException e) {
			LOG.error("HttpClientFactory.createHttpsConnection() Exception Occurred Building SSL Context: " + e);
			return null;
		}
	    
		SSLConnectionSocketFactory sslSocketFactory = new SSLConnectionSocketFactory(sslContext);
		
		// Only the "https" scheme is registered, so this manager cannot open plain http
		// connections.
		Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder
				.<ConnectionSocketFactory> create()
				.register("https", sslSocketFactory).build();
		
		connManager = new PoolingHttpClientConnectionManager(
				socketFactoryRegistry);
		
		// Total and per-route limits are equal, so a single host may take all 10 connections.
		connManager.setMaxTotal(POOLING_CONNECTION_NUMBER);
		connManager.setDefaultMaxPerRoute(POOLING_CONNECTION_NUMBER);
		connManager.setDefaultSocketConfig(getSocketConfig());

		return HttpClients.custom().setConnectionManager(connManager).build();
	}
	
	/**
	 * Creates the http connection pooling utilities
	 * 
	 * @return httpClient
	 */
	private static HttpClient createHttpConnection()
	{
		connManager = new PoolingHttpClientConnectionManager();
		connManager.setMaxTotal(POOLING_CONNECTION_NUMBER);
		connManager.setDefaultMaxPerRoute(POOLING_CONNECTION_NUMBER);
		connManager.setDefaultSocketConfig(getSocketConfig());

		return HttpClients.custom().setConnectionManager(connManager).build();
	}

	/**
	 * Returns the socket configuration 
	 * @return SocketConfig
	 */
	private static SocketConfig getSocketConfig() {
		// TCP_NODELAY sends small requests without delay, and keep-alive lets pooled idle sockets
		// stay open.
		return SocketConfig.custom().setTcpNoDelay(true).setSoKeepAlive(true)
				.setSoReuseAddress(true).build();
	}
}
