/*
 * Declares a public parser class in the network package with no members.
 */
package veldevia.NetworkProtocols.network;

public class JsonContentParser {
}
