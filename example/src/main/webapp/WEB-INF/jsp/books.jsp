<%@ taglib prefix="s" uri="/struts-tags" %>
<%@ taglib prefix="display" uri="http://displaytag.sf.net" %>
<html>
<head><title>Books</title></head>
<body>
<h1>Books</h1>
<s:form action="books" method="get">
	<s:hidden name="page" value="1"/>
	<s:textfield name="filter.title" label="Title"/>
	<s:textfield name="filter.author" label="Author"/>
	<s:submit value="Filter"/>
</s:form>
<display:table name="books" id="row" requestURI="books">
	<display:column property="title" title="Title" sortable="true" sortName="title"/>
	<display:column property="author" title="Author" sortable="true" sortName="author"/>
	<display:column>
		<a href="book?book=${row.id}">edit</a>
		<a href="bookDelete?book=${row.id}">delete</a>
	</display:column>
</display:table>
<p><a href="book">Add a book</a></p>
</body>
</html>
