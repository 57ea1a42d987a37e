package esign.utils.modeladapter.model;

/** A request model kind (an enum constant) with the factory that holds its URL. */
public interface AbstractModelType {
    ModelFactory factory();
}
