/*
 * A serializable description of a server endpoint, holding the request method, IP, URL,
 * description and upload field, plus a nested author record. Both classes override toString to
 * produce a multi-line, tab-indented dump. The outer dump embeds the author's dump inside its own.
 */
package fhp.hlhj.giantfold.module;

import java.io.Serializable;

public class ServerModel implements Serializable {
    private static final long serialVersionUID = -828322761336296999L;
    public String method;
    public String ip;
    public String url;
    public String des;
    public String upload;
    public Author author;

    @Override
    public String toString() {
        // String fields are quoted, but author is not, so it appears either as null or as its own
        // nested block.
        return "ServerModel{" +
                "\n\tmethod='" + method + '\'' +
                "\n\tip='" + ip + '\'' +
                "\n\turl='" + url + '\'' +
                "\n\tdes='" + des + '\'' +
                "\n\tupload='" + upload + '\'' +
                "\n\tauthor=" + author +
                "\n}";
    }

    /**
     * Author is a non-static inner class, so each instance holds a reference to an enclosing
     * ServerModel and can only be created through one. Serializing an Author therefore serializes
     * that outer object as well.
     */
    public class Author implements Serializable {
        private static final long serialVersionUID = 2701611773813762723L;
        public String name;
        public String fullname;
        public String github;
        public String address;
        public String qq;
        public String email;
        public String des;

        @Override
        public String toString() {
            return "Author{" +
                    "\n\tname='" + name + '\'' +
                    "\n\tfullname='" + fullname + '\'' +
                    "\n\tgithub='" + github + '\'' +
                    "\n\taddress='" + address + '\'' +
                    "\n\tqq='" + qq + '\'' +
                    "\n\temail='" + email + '\'' +
                    "\n\tdes='" + des + '\'' +
                    "\n}";
        }
    }
}
