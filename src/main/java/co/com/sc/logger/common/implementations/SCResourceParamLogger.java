package co.com.sc.logger.common.implementations;

import co.com.sc.logger.core.SCBasicFileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

/**
 * Clase concreta para la configuraci&oacute;n del Logger por el nombre del recurso.<br />
 * De esta forma, se puede reubicar el recurso del archivo de configuraci&oacute;n del Logger a una
 * ubicaci&oacute;n arbitraria, siempre y cuando se especifique la ubicaci&oacute;n desde la ra&iacute;z,
 * p. ej.: /etc ; /META-INF ...  
 * 
 */
public class SCResourceParamLogger extends SCBasicFileLogger {

	private String configResourcePath;
	
	/**
	 * Constructor. Crea una instancia del logger dado el nombre de la clase
	 * que se va a monitorear y la ruta del recurso que contiene los par&aacute;metros de configuraci&oacute;n del logger.
	 * 
	 * @param className Nombre de la clase que se va a monitorear.
	 * @param configResourcePath Ruta del recurso con los par&aacute;metros de configuraci&oacute;n del logger.
	 */
	public SCResourceParamLogger(String className, String configResourcePath) {
		super(className);
		this.configResourcePath = configResourcePath;
	}

	/**
	 * Configura el logger a partir de la ruta del recurso que contiene los par&aacute;metros 
	 * de configuraci&oacute;n del mismo logger (i.e. log4j.properties).
	 * 
	 * @see co.com.sc.logger.core.SCLogger#configure()
	 */
	@Override
	public final boolean configure() {
		boolean configured = true;
		
		try {
			Properties properties = new Properties();
			// The system class loader is asked first, so a resource found there takes precedence
			// over one seen by the context class loader.
			URL configResourceUrl = ClassLoader.getSystemResource(configResourcePath);
			
			// Si no se encuentra en el classloader del sistema, se busca en el del hilo actual
			if(configResourceUrl == null) {
				// The context class loader can see resources of the running application that the
				// system loader cannot.
				configResourceUrl = Thread.currentThread().getContextClassLoader().getResource(configResourcePath);
			}
						
			// If neither loader finds the resource, the URL is null and this throws
			// NullPointerException, which the generic catch records, so configure returns false.
			try (InputStream configStream = configResourceUrl.openStream()) {
				properties.load(configStream);
			}
			// Applies to log4j's shared repository, so every logger in the process takes this
			// configuration.
			PropertyConfigurator.configure(properties);			
		}
		catch (IOException ioException) {
			this.setSetupException(ioException);			
			configured = false;
		}
		catch (Exception exception) {
			this.setSetupException(exception);			
			configured = false;
		}
		
		return configured;
	}
	

	/**
	 * Obtiene la ruta del archivo como se encuentra en el recurso.
	 *
	 * @return La ruta del archivo como se encuentra en el recurso.
	 */
	public String getConfigResourcePath() {
		return configResourcePath;
	}

	/**
	 * Establece la ruta del archivo como se encuentra en el recurso.
	 *
	 * @param configResourcePath La ruta del archivo como se encuentra en el recurso.
	 */
	public void setConfigResourcePath(String configResourcePath) {
		// Only takes effect if configure has not yet run for this instance through a log call.
		this.configResourcePath = configResourcePath;
	}

		
}
