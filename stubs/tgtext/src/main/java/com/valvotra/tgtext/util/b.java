// Stand-in for the vendor PDF library's Base64 codec under its second name (com.valvotra.tgtext.util.b).
package com.valvotra.tgtext.util;

public class b extends Base64 {
}
