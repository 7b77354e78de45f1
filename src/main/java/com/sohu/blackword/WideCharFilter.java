package com.sohu.blackword;

import java.util.HashMap;

/**
 * 全角字符转半角字符,过滤一些变形字符
 */
public class WideCharFilter {

	//全角!到～
	private static final int QJ_Start = 0xFF01;
	/**
	 * Both ranges span 0x5D code points (0xFF5E-0xFF01 = 0x7E-0x21), so the shift in filter(char)
	 * maps each full-width character to exactly one ASCII character.
	 */
	private static final int QJ_End = 0xFF5E;
	//全角空格
	private static final int QJ_BLANK = 0x3000;
	//半角!到~
	private static final int Start = 0x21;
	private static final int End = 0x7E;
	//半角空格
	private static final char BLANK =' ';

	/**
	 * Filled only once, by init() during class initialization, and only read after that. A later
	 * put for the same key replaces an earlier one, so the last entry in init() wins.
	 */
	private static final HashMap<Character, Character> maps = new HashMap<Character, Character>();

	static {
		init();
	}

	public WideCharFilter() {
	}

	/**
	 * The order matters. Full-width space comes first, then the full-width range, then the table.
	 * Table keys inside 0xFF01..0xFF5E are therefore never looked up. Characters not covered are
	 * returned unchanged.
	 */
	public char filter(char ch) {
		if (ch == QJ_BLANK) {
			return BLANK;
		}
		if (ch >= QJ_Start && ch <= QJ_End) {
			// Shifts by the same offset, e.g. 0xFF21 becomes 0x21 + 0x20 = 0x41 'A'. The result is
			// not passed through the table afterwards.
			return (char) (Start + (ch - QJ_Start));
		}
		if (maps.containsKey(ch)) {
			return maps.get(ch);
		}
		return ch;
	}

	/**
	 * Null and empty input are returned as given. Otherwise each UTF-16 unit is mapped on its own,
	 * so the output has the same length as the input.
	 */
	public String filter(String s) {
		if (s == null || s.length() <= 0) {
			return s;
		}

		StringBuilder buff = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			buff.append(filter(s.charAt(i)));
		}

		return buff.toString();

	}

	private static void init() {
		//大写C
		maps.put((char) 1057, 'C');
		// This key lies in the full-width range, so filter(char) converts it before the table is
		// consulted.
		maps.put((char) 65315, 'C');
		//大写O
		maps.put((char) 12295, 'O');
		//小写u
		maps.put((char) 249, 'u');
		maps.put((char) 250, 'u');
		maps.put((char) 252, 'u');
		//小写o
		maps.put((char) 242, 'o');
		maps.put((char) 243, 'o');
		//小写i
		maps.put((char) 236, 'i');
		maps.put((char) 237, 'i');
		//小写e
		maps.put((char) 232, 'e');
		maps.put((char) 233, 'e');
		maps.put((char) 234, 'e');
		//小写a
		maps.put((char) 224, 'a');
		maps.put((char) 225, 'a');
		//小写n
		maps.put((char) 233, 'e');
		maps.put((char) 960, 'n');
		//小写a
		maps.put((char) 257, 'a');//ā
		maps.put((char) 225, 'a');//á
		maps.put((char) 462, 'a');//ǎ
		maps.put((char) 224, 'a');//à
		//小写o
		maps.put((char) 333, 'o');//ō
		maps.put((char) 243, 'o');//ó
		maps.put((char) 466, 'o');//ǒ
		maps.put((char) 242, 'o');//ò
		//小写e
		maps.put((char) 234, 'e');//ê
		maps.put((char) 275, 'e');//ē
		maps.put((char) 233, 'e');//é
		maps.put((char) 283, 'e');//ě
		maps.put((char) 232, 'e');//è
		//小写i
		maps.put((char) 299, 'i');//ī
		maps.put((char) 237, 'i');//í
		maps.put((char) 464, 'i');//ǐ
		maps.put((char) 236, 'i');//ì
		//小写u
		maps.put((char) 363, 'u');//ū
		maps.put((char) 250, 'u');//ú
		maps.put((char) 468, 'u');//ǔ
		maps.put((char) 249, 'u');//ù
		maps.put((char) 470, 'u');//ǖ
		maps.put((char) 472, 'u');//ǘ
		maps.put((char) 474, 'u');//ǚ
		maps.put((char) 476, 'u');//ǜ
		maps.put((char) 252, 'u');//ü
		maps.put((char) 252, 'u');//ü
		//希腊字母α,η,ο,σ,χ -〉a n o o x
		maps.put((char) 945, 'a');
		maps.put((char) 951, 'n');
		maps.put((char) 959, 'o');
		maps.put((char) 963, 'o');
		maps.put((char) 967, 'x');//x
        maps.put((char) 968, 'w');
        maps.put((char) 936, 'w');
              //希腊字母A      
        maps.put((char) 913, 'a');// 
        //大写A-〉a 
        maps.put((char) 65, 'a');
		
		/*交叉验证*/
        maps.put((char) 1105,'e'); //ё
        maps.put((char) 1080,'n'); //и
        maps.put((char) 1081,'n'); // й
        maps.put((char) 1087, 'n'); // п
        maps.put((char) 1055, 'n'); // П
        maps.put((char) 1086, 'o'); //о
        maps.put((char) 1054, 'o'); //о
        maps.put((char) 1089, 'c'); //с 
        // This replaces the 'C' stored earlier for the same key, so the result is lowercase.
        maps.put((char) 1057, 'c'); //с 
        maps.put((char) 1090, 't'); //т
        maps.put((char) 1058, 't'); //т
        maps.put((char) 1091, 'y'); //у
        maps.put((char) 1059, 'y'); //у 
        maps.put((char) 1092, 'o'); //ф
        maps.put((char) 1060, 'o'); //ф
        maps.put((char) 1093, 'x'); //х 
        maps.put((char) 1061, 'x'); //х
        maps.put((char) 1094, 'u'); //ц 
        maps.put((char) 1062, 'u'); //ц
        maps.put((char) 1095, 'u'); //ч 
        maps.put((char) 1063, 'u'); //ч 
        maps.put((char) 1096, 'w'); //ш 
        maps.put((char) 1065, 'w'); //Щ 
        maps.put((char) 1098, 'b'); //ъ 
        maps.put((char) 1066,'b'); //ъ
        maps.put((char) 1100, 'b'); //ь 
        maps.put((char) 1068, 'b'); //ь  
        maps.put((char) 1072, 'a'); //а
        maps.put((char) 1040, 'a'); //а
        maps.put((char) 1074, 'b'); //в
        maps.put((char) 1042, 'b'); //в
        maps.put((char) 923, 'a'); // greek Λ 
        maps.put((char) 954, 'k'); // greek κ 
        maps.put((char) 922, 'k'); // greek Κ 
        maps.put((char) 953, 'l'); // greek ι 
        maps.put((char) 921, 'i'); // greek Ι 
        maps.put((char) 964, 'i'); // greek τ
        maps.put((char) 932, 't'); // greek Τ 
        maps.put((char) 965, 'u'); // greek υ 
        maps.put((char) 933, 'y'); // greek Υ 
        maps.put((char) 933, 'y'); // greek Υ 
        maps.put((char) 967, 'x'); // greek χ 
        maps.put((char) 935, 'x'); // greek Χ 
        maps.put((char) 969, 'w'); // greek ω 
        maps.put((char) 950, 'z'); // greek ζ 
        maps.put((char) 918, 'z'); // greek Ζ 
        maps.put((char) 919, 'h'); // greek Η 

        /*交叉验证 增加数据*/
        maps.put((char) 0x0430, 'a'); // cyrillic а 
        maps.put((char) 0x0410, 'a'); // cyrillic А 
        maps.put((char) 0x0411, 'b'); // cyrillic Б
        maps.put((char) 0x0412, 'b'); // cyrillic В
        maps.put((char) 0x0432, 'b'); // cyrillic в
        maps.put(( char )0x0435,'e'); //е
        maps.put(( char )0x0415,'e'); //е
        maps.put(( char )0x0451,'e'); //ё
        maps.put(( char )0x0401,'e'); //Ё
        maps.put(( char )0x043d,'h'); //н
        maps.put(( char )0x041d,'h'); //н
        maps.put(( char )0x043e,'o'); // о
        maps.put(( char )0x041e,'o'); // о
        maps.put(( char )0x043f,'n'); //п
        maps.put(( char )0x041f,'n'); //п
        maps.put(( char )0x0440,'p'); //р
        maps.put(( char )0x0420,'p'); //р
        maps.put(( char )0x0441,'c'); // с
        maps.put(( char )0x0421,'c'); // с
        maps.put(( char )0x0442,'t'); //т
        maps.put(( char )0x0422,'t'); //т
        maps.put(( char )0x0445,'x'); //х
        maps.put(( char )0x0425,'x'); //х
        maps.put(( char )0x043b,'n'); //л
		maps.put(( char )0x0144,'n'); //ń
				        
	}


}
