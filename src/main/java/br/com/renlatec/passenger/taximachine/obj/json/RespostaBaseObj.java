package br.com.renlatec.passenger.taximachine.obj.json;

import java.io.Serializable;

/**
 * Base das respostas do servidor: {"success", "response", "errors", "validationErrors"}. Cada obj
 * concreto acrescenta seus campos de envio e o seu "response" tipado.
 */
public class RespostaBaseObj implements Serializable {

    /**
     * Boxed so an absent key stays null. isSuccess reads null as failure.
     */
    private Boolean success;
    /**
     * Both arrays may be null even on failure, so check them before reading.
     */
    private String[] errors;
    private ValidationError[] validationErrors;

    public boolean isSuccess() {
        return Boolean.TRUE.equals(success);
    }

    public String[] getErrors() {
        return errors;
    }

    public ValidationError[] getValidationErrors() {
        return validationErrors;
    }

    public static class ValidationError implements Serializable {
        private String field;
        private String message;

        public String getField() {
            return field;
        }

        public String getMessage() {
            return message;
        }
    }
}
