package co.com.sc.logger.core;

/**
 * Clase base de los loggers que se configuran a partir de par&aacute;metros de log4j
 * (un archivo, un recurso o un objeto de propiedades).
 * Cada subclase define en el m&eacute;todo configure() de d&oacute;nde obtiene esos par&aacute;metros.
 * 
 */
public abstract class SCBasicFileLogger extends SCLogger {

	/**
	 * Constructor. Crea una instancia del logger dado el nombre de la clase
	 * que se va a monitorear.
	 * 
	 * @param className Nombre de la clase que se va a monitorear.
	 */
	public SCBasicFileLogger(String className) {
		super(className);
	}

}
