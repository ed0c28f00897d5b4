package co.com.sc.logger.common.implementations;

import co.com.sc.logger.core.SCBasicFileLogger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

/**
 * Clase concreta para la configuraci&oacute;n del Logger por el nombre o la ruta de un archivo.<br />
 * De esta forma, el usuario puede establecer los par&aacute;metros del logger 
 * en una ubicaci&oacute;n particular y arbitraria (as&iacute; como el nivel de detalle y especificaci&oacute;n
 * del logger), y cambiar los par&aacute;metros del log sin recompilar el aplicativo.
 * 
 */
public class SCFileParamLogger extends SCBasicFileLogger {

	
	private String configFilePath;
	
	/**
	 * Constructor. Crea una instancia del logger dado el nombre de la clase
	 * que se va a monitorear y la ruta del archivo de configuraci&oacute;n del logger.
	 * 
	 * @param className Nombre de la clase que se va a monitorear.
	 * @param configFilePath Ruta del archivo con los par&aacute;metros de configuraci&oacute;n del logger.
	 */
	public SCFileParamLogger(String className, String configFilePath) {
		super(className);
		this.configFilePath = configFilePath;
	}


	/**
	 * Configura el logger a partir de la ruta del archivo que contiene los par&aacute;metros 
	 * de configuraci&oacute;n del mismo logger (i.e. log4j.properties).
	 * 
	 * @see co.com.sc.logger.core.SCLogger#configure()
	 */
	@Override
	public final boolean configure() {
		// Stays true only if every step in the try completes; each catch records the exception for
		// setupLogger to report and turns the result false.
		boolean configured = true;
		
		try {
			Properties properties = new Properties();
			// The path is read from the file system, with relative paths resolved against the
			// working directory; a missing file raises FileNotFoundException.
			try (FileInputStream configStream = new FileInputStream(configFilePath)) {
				properties.load(configStream);
			}
			// PropertyConfigurator applies the properties to log4j's shared repository, so they
			// affect every logger in the process, not only this one.
			PropertyConfigurator.configure(properties);
		}
		catch (FileNotFoundException fileNotFoundException) {
			// FileNotFoundException is a subclass of IOException, so this catch must stay before
			// the IOException one to be reached.
			this.setSetupException(fileNotFoundException);			
			configured = false;
		}
		catch (IOException ioException) {
			this.setSetupException(ioException);			
			configured = false;
		}
		catch (Exception exception) {
			// Catches anything else, such as the NullPointerException from a null path.
			this.setSetupException(exception);			
			configured = false;
		}
		
		return configured;
	}

}
