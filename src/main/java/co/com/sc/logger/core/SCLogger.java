package co.com.sc.logger.core;

import java.util.Enumeration;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;

/**
 * Permite el registro (logging) de mensajes de informaci&oacute;n y errores en los 
 * procesos, acciones y operaciones involucrados por una o varias clases. La 
 * configuraci&oacute;n del logger la define cada subclase en el m&eacute;todo configure().
 * 
 */

public abstract class SCLogger {
	
	/**
	 * Nombre de la clase que registra los mensajes en el logger.
	 * Usualmente este valor es el que se usa para especificar sobre 
	 * que clase se quiere hacer seguimiento al inicializar el logger.
	 */
	protected String className;
	
	/**
	 * Instancia del logger para ser usado en la clase compuesta.
	 * En este campo se almacena la variable logger, con el fin de que pueda accederse
	 * desde varios m&eacute;todos distintos de una misma clase.
	 */
	protected Logger logger;
		
	/**
	 * Bandera para no tener que inicializar el logger cada vez que se va a 
	 * registrar una acci&oacute;n, y de esta forma, poder verificar que el 
	 * logger ya est&eacute; configurado.
	 */
	private boolean isConfigured;
		
	/**
	 * Guarda cualquier excepci&oacute;n surgida al ejecutar el m&eacute;todo configure().
	 * Esto es &uacute;til para reflejar en el logger de consola (BasicConfigurator) cualquier 
	 * error ocurrido al cargar los par&aacute;metros del logger.
	 */
	protected Exception setupException;
	


	/**
	 * Constructor de referencia SCLogger.
	 * Inicializa la clase con el nombre de la clase, y define el logger.
	 * 
	 * @param className Nombre de la clase que va a monitorear el 
	 * 					Logger (i.e. clase o clases con las que interact&uacute;a 
	 * 					el logger para aplicar cualquiera de los m&eacute;todos 
	 * 					de log: trace, debug, info, warn, error, fatal).
	 * 
	 * 
	 */
	public SCLogger(String className) {
		this.className = className;
		// log4j returns the same Logger for the same name, so instances sharing a className also
		// share level and appenders. Nothing is configured here; that waits until the first log
		// call.
		this.logger = Logger.getLogger(this.className);
		this.isConfigured = false;
	}

	
	/**
	 * Devuelve el logger (org.apache.log4j.Logger).
	 * 
	 * @return El objeto Logger correspondiente.
	 */
	public Logger getLogger() {
		return logger;
	}

	
	/**
	 * Obtiene el nombre de la clase sobre la cual se registran los 
	 * log de la aplicaci&oacute;n.
	 * 
	 * @return El nombre de la clase sobre la cual se registran los log.
	 */
	public String getClassName() {
		return className;
	}

	
	/**
	 * Indica si el logger ya fue inicializado, ya sea con su propia configuraci&oacute;n
	 * o con el BasicConfigurator de respaldo.
	 * 
	 * @return True si el logger ya fue inicializado; false si a&uacute;n no.
	 */
	public boolean getIsConfigured() {
		// Also true after a failed configure, because the console fallback counts as initialized;
		// check getSetupException to tell the two cases apart.
		return isConfigured;
	}

	
	/**
	 * Obtiene la &uacute;ltima excepci&oacute;n generada
	 * al intentar configurar el logger.
	 * 
	 * 
	 * @return La &uacute;ltima excepci&oacute;n generada por el 
	 * 			m&eacute;todo configure() si existiera.
	 */
	public Exception getSetupException() {
		// Null unless configure failed. Nothing resets it, so a value may remain from
		// an earlier failed attempt.
		return setupException;
	}


	/**
	 * Establece el campo que almacena cualquier excepci&oacute;n
	 * que surja en el momento que se intenta configurar el logger en el 
	 * m&eacute;todo configure().
	 * 
	 * @param setupException Excepci&oacute;n generada al configurar el logger en el 
	 * 						m&eacute;todo configure().
	 */
	public void setSetupException(Exception setupException) {
		this.setupException = setupException;
	}

		

	/**
	 * Establece el objeto logger (org.apache.log4j.Logger)
	 * 
	 * @param logger El logger que se usar&aacute; para registrar los mensajes (<b>NO</b> se recomienda 
	 * 			reemplazarlo; se deja disponible por si es necesario intervenir a bajo nivel 
	 * 			y redefinir el comportamiento).
	 */
	public void setLogger(Logger logger) {
		// The replacement is used by every log method; the first log call still runs configure.
		this.logger = logger;
	}

	
	/**
	 * Establece el nombre de la clase sobre la cual se registran los log de la aplicaci&oacute;n.
	 * 
	 * @param className Nombre de la clase sobre la que se registran los log.
	 */
	public void setClassName(String className) {
		// Only changes the stored name. The logger obtained in the constructor is kept, so call
		// setLogger as well to change where messages go.
		this.className = className;
	}
	
	
	/**
	 * M&eacute;todo para configurar el Logger con las caracter&iacute;sticas adecuadas.
	 * Cada implementaci&oacute;n define c&oacute;mo configurarlo; por ejemplo, 
	 * por unas properties, un archivo o un recurso.
	 * 
	 * @return true si fue inicializado correctamente; false si hubo alguna excepci&oacute;n.
	 */
	public abstract boolean configure();


	/**
	 * Registra en el logger un mensaje con el nivel de detalle m&aacute;s fino (trace).
	 * 
	 * @param message Mensaje a registrar.
	 */
	public void trace(Object message) {
		// Each log method runs setup first, so configuration happens on the first message,
		// whatever its level.
		this.setupLogger();
		this.logger.trace(message);
	}
	
	
	/**
	 * Registra en el logger un mensaje de depuraci&oacute;n (debug). 
	 * 
	 * @param message Mensaje con el detalle a registrar.
	 */
	public void debug(Object message) {
		this.setupLogger();
		this.logger.debug(message);
	}
	

	/**
	 * Registra en el logger un mensaje de informaci&oacute;n que no se considere un error per se.
	 * 
	 * @param message Mensaje informativo o de detalle del proceso.
	 */
	public void info(Object message) {
		this.setupLogger();
		this.logger.info(message);
	}

	
	/**
	 * Registra en el logger un mensaje de advertencia, que corresponde 
	 * a un error no cr&iacute;tico que no finaliza el proceso.
	 * 
	 * @param message Mensaje con el detalle de la advertencia.
	 */
	public void warn(Object message) {
		this.setupLogger();
		this.logger.warn(message);
	}


	/**
	 * Registra en el logger un mensaje de error con su respectiva excepci&oacute;n.
	 * 
	 * @param message Descripci&oacute;n del error que desea registrarse.
	 * @param throwable Excepci&oacute;n correspondiente al error, en caso de 
	 * 				haberse generado una.
	 */
	public void error(Object message, Throwable throwable) {
		this.setupLogger();
		this.logger.error(message, throwable);
	}
	
	
	/**
	 * Registra en el logger un mensaje con un error grave (fatal).
	 * 
	 * @param message Descripci&oacute;n del error que desea registrarse.
	 * @param throwable Excepci&oacute;n correspondiente al error, en caso de 
	 * 				haberse generado una.
	 */
	public void fatal(Object message, Throwable throwable) {
		this.setupLogger();
		this.logger.fatal(message, throwable);		
	}
	
	
	/**
	 * Inicializa la propia instancia del logger la primera vez que se invoca 
	 * uno de los m&eacute;todos de registro.
	 * 
	 */
	private void setupLogger() {
		
		/* 
		 * Si el logger no ha sido aun configurado, intenta configurarlo; si falla, 
		 * lo configura con el BasicConfigurator (de org.apache.log4j.BasicConfigurator) 
		 * y registra la excepci&oacute;n ocurrida durante la configuraci&oacute;n.  
		 */
		if(!this.isConfigured) {			
			// Through this path configure runs at most once per instance.
			if(this.configure()) {
				isConfigured = true;
			}
			else{
									
				// Fallback: attaches a console appender to log4j's root logger, unless it already has
				// one (e.g. from an earlier fallback), so the messages below and later ones are visible once.
				boolean hasConsoleAppender = false;
				for(Enumeration<?> appenders = Logger.getRootLogger().getAllAppenders(); appenders.hasMoreElements(); ) {
					hasConsoleAppender |= appenders.nextElement() instanceof ConsoleAppender;
				}
				if(!hasConsoleAppender) {
					BasicConfigurator.configure();
				}
				
				logger.warn("Logger no se encontrO apropiadamente inicializado.");
				// Logged after the fallback so the cause of the failure reaches the console.
				logger.error("DescripciOn del error de inicializaciOn: ", this.setupException);
				logger.info("Logger configurado de acuerdo a las especificaciones Log4j BasicConfigurator - Logger por consola.");
				
				// Set even on failure, so configure is not retried and the fallback is applied
				// only once per instance.
				isConfigured = true;
			}
		}		
	}
	
}
