/*
 * Lists the request models in this package, each constant holding one ModelFactory built from its
 * model class. model() asks that factory for a new SuperModel on every call. factory() hands the
 * same factory to the AbstractModelType contract. Callers pick a constant, take a model from it,
 * then fill the model through its setters before it is sent.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.exception.SuperException;
import esign.utils.modeladapter.model.AbstractModelType;
import esign.utils.modeladapter.model.ModelFactory;
import esign.utils.modeladapter.model.SuperModel;

/**
 * 模型类型
 */
public enum ModelType implements AbstractModelType {

	AccountUpdate(new ModelFactory(AccountUpdateModel.class)),
	AccountLogin(new ModelFactory(AccountLoginModel.class)),
	Account(new ModelFactory(AccountModel.class)),
	HashSign(new ModelFactory(HashSignModel.class)),
	SignLog(new ModelFactory(SignLogModel.class)),
	SignSeals(new ModelFactory(SignSealsModel.class)),
	SealTemplate(new ModelFactory(SealTemplateModel.class)),
	SealFile(new ModelFactory(SealFileModel.class)),
	SignedFile(new ModelFactory(SignedFileModel.class)),
	GetDoc(new ModelFactory(GetDocModel.class)),
	TsaServer(new ModelFactory(TsaModel.class)),
	SendMobileCode(new ModelFactory(SendMobileCodeModel.class)),
	LocalPdf2Image(new ModelFactory(LocalPdf2ImageModel.class)),
	;
	/**
	 * Assigned only in the constructor, so each constant keeps the factory for its own class.
	 */
	private ModelFactory factory;
    
    ModelType(ModelFactory factory) {
        this.factory = factory;
    }

    public SuperModel model() throws SuperException {
        // Any SuperException from createModel propagates to the caller.
        return factory.createModel();
    }

	@Override
	public ModelFactory factory() {
		return factory;
	}

}
