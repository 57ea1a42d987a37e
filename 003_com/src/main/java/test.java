/*
 * A standalone entry point in the default package that sets up a certificate string and a key
 * string and constructs a SignUtil from the imported signing library. It prints and returns
 * nothing; its only observable effect is whatever the SignUtil constructor does.
 */
import com.valvotra.tgtext.text.DocumentException;
import com.tsign.tgpdfsign.sign.SignUtil;

import java.io.IOException;

public class test {
    /**
     * Declares IOException and DocumentException so any raised by the library classes reach the
     * caller of main uncaught.
     */
    public static void main(String[] args) throws IOException, DocumentException {
        // cert holds the encoded certificate as one literal; its content is not parsed in this
        // method.
        String cert = "MIIErzCCBBigAwIBAgIIdMQAagAGZIEwDQYJKoZIhvcNAQELBQAwYTENMAsGA1UEBh4EAEMATjEPMA0GA1UECB4GbVlsX3cBMQ8wDQYDVQQHHgZnbV3eXgIxGzAZBgNVBAoeEm1ZbF93AWVwW1eLpIvBTi1fwzERMA8GA1UEAx4IAFoASgBDAEEwHhcNMTcwODE1MDk0NjMzWhcNMTkwODE1MDk0NjMzWjBfMQswCQYDVQQGEwJDTjELMAkGA1UECAwCemoxCzAJBgNVBAcMAmh6MRowGAYDVQQqDBHmtYvor5UgX+eoi+axl+mdkjEaMBgGA1UEAwwR5rWL6K+VIF/nqIvmsZfpnZIwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDIpxZw+mz5qulLZ67qZfjNkmUTYZpWvlVea2udhwbp2pd1lxYg5GbRT3Be9GDtNTGf0zVmhb3qllDl/8WQ7sKW9IhtTx63YeTHLhxrBoB1mLqF26ClgOeTKyOu8eWmGnnNWjQDopoCdDnpWnb89xf9eFLS0kIck/2YnDq+7EDEZwzQQw3lXd2mo3JJAsOn3gut/TYnDcDxTqnIOTWY5O30BDCLsNbd/hAtThgj9ACct/n4p2/xlMa+9gI5Cm20Q6PU/VHNpeAuXv9OuJo769796QzkiTgUqBu8IwE7Dc3U+8lussk69X1oCd0WAkB19F0Jwb7lTr5+OGCSRYBbUVUZAgMBAAGjggHsMIIB6DAMBgNVHRMEBTADAQEAMB0GA1UdJQQWMBQGCCsGAQUFBwMCBggrBgEFBQcDBDALBgNVHQ8EBAMCAMgwEQYJYIZIAYb4QgEBBAQDAgCAMB4GCCqBHNAUBAEBBBI0MzEzODExOTc5MDMxMTc0NzgwHwYDVR0jBBgwFoAU23qUoIsvwYS9UDnQ8eOqP0ZEaQkwgZ4GA1UdHwSBljCBkzCBkKCBjaCBioaBh2xkYXA6Ly9sZGFwLnpqY2EuY29tLmNuL0NOPVpKQ0EsQ049WkpDQSwgT1U9Q1JMRGlzdHJpYnV0ZVBvaW50cywgbz16amNhP2NlcnRpZmljYXRlUmV2b2NhdGlvbkxpc3Q/YmFzZT9vYmplY3RjbGFzcz1jUkxEaXN0cmlidXRpb25Qb2ludDCBlwYIKwYBBQUHAQEEgYowgYcwgYQGCCsGAQUFBzAChnhsZGFwOi8vbGRhcC56amNhLmNvbS5jbi9DTj1aSkNBLENOPVpKQ0EsIE9VPWNBQ2VydGlmaWNhdGVzLCBvPXpqY2E/Y0FDZXJ0aWZpY2F0ZT9iYXNlP29iamVjdENsYXNzPWNlcnRpZmljYXRpb25BdXRob3JpdHkwHQYDVR0OBBYEFN3UNPpfAKM/iEn33Wjla1D/yzYhMA0GCSqGSIb3DQEBCwUAA4GBABQTv1HimyXwkrMWUiNqCFkvptgF+IvgmToMC+/CaxRN7D/Bq2/z5f9ue57b0P6tE1JcNxUS1x6M4TTYGYvFNrkPGfpIF0pwn41SMLSfQT/fj5PSoJ/lAOJ/m3OYfcbtD8rRzkUds4Xd+JFB9lcvGhNuNes5VcyyZmK5oE80mvpb";
        String key = "YOUR_PRIVATE_KEY";
        // The new instance is not kept in a variable, so no method is called on it afterward.
        new SignUtil();
    }
}
