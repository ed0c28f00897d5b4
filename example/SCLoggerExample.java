import co.com.sc.logger.common.implementations.SCFileParamLogger;
import co.com.sc.logger.core.SCLogger;

/**
 * Ejemplo de uso: registra un mensaje en cada uno de los seis niveles con un
 * SCFileParamLogger configurado por el archivo de propiedades indicado en la
 * l&iacute;nea de comandos. Si el archivo no existe, se ve el logger de consola
 * de respaldo con la causa del error.
 * 
 */
public class SCLoggerExample {

	public static void main(String[] args) {
		SCLogger logger = new SCFileParamLogger(SCLoggerExample.class.getName(), args[0]);

		logger.trace("Mensaje de trace");
		logger.debug("Mensaje de debug");
		logger.info("Mensaje de info");
		logger.warn("Mensaje de warn");
		logger.error("Mensaje de error", new IllegalStateException("Excepci\u00f3n de ejemplo"));
		logger.fatal("Mensaje de fatal", null);
	}

}
