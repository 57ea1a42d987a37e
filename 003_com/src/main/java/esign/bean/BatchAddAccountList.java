/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package esign.bean;

public class BatchAddAccountList
{
}
