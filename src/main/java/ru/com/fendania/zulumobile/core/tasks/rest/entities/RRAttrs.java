package ru.com.fendania.zulumobile.core.tasks.rest.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped, so extra server fields never fail parsing; absent numeric
 * fields stay 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RRAttrs {
    public String id;

    public String cn; //cadastral number

    public String address;

    public double area_value;
    public String area_unit;

    public String area_type; //тип площади по ЕГРН

    public double cad_cost; //кадастровая стоимость
    public String cad_unit; //единица кадастровой стоимости

    /**
     * Maps an area type code to a multi-line display label. Null gives an empty string. Codes
     * match exactly as text, so "1" does not match "001". Any unlisted code, "006" among them,
     * gets the "value absent" label.
     */
    public static String getAreaTypeString(String t) {
        if (t == null)
            return "";
        switch (t) {
            case "001": return "Площадь\nзастройки";            //Площадь застройки
            case "002": return "Общая\nплощадь";                //Общая площадь
            case "003": return "Общая\nплощадь\nбез лоджии";          //Общая площадь без лоджии
            case "004": return "Общая\nплощадь\nс лоджией";          //Общая площадь с лоджией
            case "005": return "Жилая\nплощадь";                //Жилая площадь
            case "007": return "Основная\nплощадь";             //Основная площадь
            case "008": return "Декларированная\nплощадь";       //Декларированная площадь
            case "009": return "Уточненная\nплощадь";            //Уточненная площадь
            case "010": return "Фактическая\nплощадь";           //Фактическая площадь
            case "011": return "Вспомогательная\nплощадь";       //Вспомогательная площадь
            case "012": return "Площадь\nпомещений\nобщего\nпользования\nбез лоджии"; //Площадь помещений общего пользования без лоджии
            case "013": return "Площадь\nпомещений\nобщего\nпользования\nс лоджией"; //Площадь помещений общего пользования с лоджией
            case "014": return "Прочие\nтехнические\nпомещения\nбез лоджии";      //Прочие технические помещения без лоджии
            case "015": return "Прочие\nтехнические\nпомещения\nс лоджией";       //Прочие технические помещения с лоджией
            case "020": return "Застроенная\nплощадь";            //Застроенная площадь
            case "021": return "Незастроенная\nплощадь";         //Незастроенная площадь
            default: return "Значение\nплощади\nотсутствует";
        }
    }

    /**
     * Maps a unit code to a short label. Null gives an empty string, and unknown codes fall
     * through to "иные". Length, area, time-period and rouble codes share this one table.
     */
    public static String getUnitString(String t) {
        if (t == null)
            return "";
        switch (t) {
            case "003": return "мм";	//миллиметр
            case "004": return "см";	//сантиметр
            case "005": return "дм";	//дециметр
            case "006": return "м";	//метр
            case "008": return "км";	//километр
            case "009": return "Мм";	//мегаметр
            case "047": return "морск. м.";//морская миля
            case "050": return "кв. мм";//квадратный миллиметр
            case "051": return "кв. см";//квадратный сантиметр
            case "053": return "кв. дм";//квадратный дециметр
            case "055": return "кв. м";//квадратный метр
            case "058": return "тыс. кв. м";//тысяча квадратных метров
            case "059": return "га";//гектар
            case "061": return "кв. км";//квадратный километр
            case "109": return "а";//ар
            case "359": return "сут.";
            case "360": return "нед.";
            case "361": return "дек.";
            case "362": return "мес.";
            case "364": return "кварт.";
            case "365": return "полугод.";
            case "366": return "г.";
            case "383": return "руб.";
            case "384": return "тыс. руб.";
            case "385": return "млн. руб.";
            case "386": return "млрд. руб.";
            case "1000": return "неопр.";//неопределено
            case "1001": return "отсутств.";//единица измерения отсутствует
            case "1002": return "руб. за кв. м";
            case "1003": return "руб. за а";
            case "1004": return "руб. за га";
            // "1005" is listed only to show it shares the default label.
            case "1005":
            default: return "иные";//иные
        }
    }
}
