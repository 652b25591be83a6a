package cn.lorreren.octopus.aspirit.bean.base;

/**
 * Envelope of every SDK server answer: code 0 is success.
 */
public class RespBase {

    public int code;

    public String message;
}
