package co.com.sc.logger.common.implementations;

import co.com.sc.logger.core.SCBasicFileLogger;

import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

/**
 * Clase concreta para la configuraci&oacute;n del Logger por el objeto de propiedades mismo.<br />
 * De esta forma, el usuario puede establecer las propiedades
 * de una instancia propia, con las properties particulares establecidas para su contexto.
 * 
 */
public class SCPropertiesLogger extends SCBasicFileLogger {

	private Properties properties;
	
	/**
	 * Constructor. Crea una instancia del logger dado el nombre de la clase
	 * que se va a monitorear y las propiedades de configuraci&oacute;n del logger.
	 * 
	 * @param className Nombre de la clase que se va a monitorear.
	 * @param properties Las properties con la configuraci&oacute;n del logger.
	 */
	public SCPropertiesLogger(String className, Properties properties) {		
		super(className);
		// Only the reference is stored, so changes made to this object before the first log call
		// are seen by configure.
		this.properties = properties;
	}

	/**
	 * Configura el logger a partir del objeto de propiedades que contiene los par&aacute;metros 
	 * de configuraci&oacute;n del mismo logger.
	 * 
	 * @see co.com.sc.logger.core.SCLogger#configure()
	 */
	@Override
	public final boolean configure() {
		boolean configured = true;
		
		try {
			// Applies to log4j's shared repository, so every logger in the process takes this
			// configuration.
			PropertyConfigurator.configure(properties);
		}
		catch (Exception exception) {
			// Any failure while applying the properties is recorded, and setupLogger then falls
			// back to the console configuration.
			this.setSetupException(exception);			
			configured = false;
		}
		
		return configured;
	}

	/**
	 * Retorna el objeto con las propiedades personalizadas para el Logger.
	 *
	 * @return the properties
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * Establece el objeto con las propiedades personalizadas para el Logger.
	 *
	 * @param properties the properties to set
	 */
	public void setProperties(Properties properties) {
		// Has no effect on logging once setupLogger has run, since configure is invoked only on
		// the first log call.
		this.properties = properties;
	}
}
