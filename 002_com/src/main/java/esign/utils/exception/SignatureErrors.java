package esign.utils.exception;

import esign.utils.exception.collector.meta.ErrorMeta;

/** Errors about the signature fields of a PDF. */
public interface SignatureErrors {
    ErrorMeta FIELD_NOT_FOUND = ErrorTech.SIGNATURE_FIELD_NOT_FOUND;
}
