package esign.utils.modeladapter.adapter.model;

/** Which interface URL list to use: plain http ("urls") or https ("https_urls"). */
public enum ModelsSecurity {
    HTTP, HTTPS
}
